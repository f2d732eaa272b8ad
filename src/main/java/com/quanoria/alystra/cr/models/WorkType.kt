package com.quanoria.alystra.cr.models

import androidx.annotation.StringDef

/**
 * What is done at a stop. Only lint checks it; the default is NONE.
 */
@StringDef(WorkType.NONE, WorkType.PICKUP_WORK_TYPE, WorkType.DELIVER_WORK_TYPE, WorkType.OTHER_WORK_TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class WorkType {
    companion object {
        const val NONE = "NONE"
        const val PICKUP_WORK_TYPE = "PICKUP_WORK_TYPE"
        const val DELIVER_WORK_TYPE = "DELIVER_WORK_TYPE"
        const val OTHER_WORK_TYPE = "OTHER_WORK_TYPE"
    }
}

/*
 * Fetches the deviation structure and, before the listener sees it, saves it as JSON through
 * JsonPersistentController when it holds at least one deviation type.
 */
package com.quanoria.alystra.cr.volley.requests

import com.android.volley.Response
import com.quanoria.alystra.cr.R
import com.quanoria.alystra.cr.controllers.JsonPersistentController
import com.quanoria.alystra.cr.models.DeviationStructure
import com.quanoria.alystra.cr.volley.base.BaseRequest

class GetDeviationStructureRequest(listener: Response.Listener<DeviationStructure>?,
                                   errorListener: Response.ErrorListener?)
    : BaseRequest<DeviationStructure>(CONTEXT.getString(R.string.endpoint_get_deviation_structure),
        DeviationStructure::class, listener, errorListener) {

    override fun deliverResponse(response: DeviationStructure) {
        // A null or empty deviationTypes list skips saving, so the stored structure stays as it
        // was, while the listener still receives the response.
        if (response.deviationTypes != null && response.deviationTypes.size > 0) {
            JsonPersistentController().updateDeviationStructure(CONTEXT, gson.toJson(response))
        }
        super.deliverResponse(response)
    }
}

/*
 * A data holder for one value-added service whose toString returns its name, so it can be shown
 * directly as text.
 */
package com.quanoria.alystra.cr.models

data class ValueAddedService(	var oid: Int = 0,
                                 var name: String? = null,
                                 var description: String? = null,
                                 var publicName: String? = null,
                                 var explanatoryText : String? = null,
                                 var quantity: String? = null,
				                 var isAllowQuantityChange: Boolean = false
) {
	/**
	 * Returns "-" when name is null, so the text never reads "null".
	 */
	override fun toString(): String{
		return if(this.name == null) "-" else this.name!!
	}
}

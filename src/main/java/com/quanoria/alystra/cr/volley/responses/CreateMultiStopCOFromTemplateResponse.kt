package com.quanoria.alystra.cr.volley.responses

/**
 * Reply to order creation from a template. Its caller reads nothing from it.
 */
class CreateMultiStopCOFromTemplateResponse

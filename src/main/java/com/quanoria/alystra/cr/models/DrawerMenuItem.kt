package com.quanoria.alystra.cr.models

/**
 * An entry of the home drawer. type selects the screen: 1 orders, 4 messages, 6 templates,
 * 7 settings, 8 miscellaneous, 9 logout, 10 order history.
 */
class DrawerMenuItem(var type: Int)

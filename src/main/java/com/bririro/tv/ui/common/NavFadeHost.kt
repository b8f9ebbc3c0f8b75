package com.bririro.tv.ui.common

/** Host whose navigation can be faded out and back in. */
interface NavFadeHost { fun setNavFaded(faded: Boolean) }

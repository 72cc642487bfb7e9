// Stand-in for Material Components' resource ids (see README): the one colour the app names, the
// library's default error colour, which the app's resources hold under the same name.
package com.google.android.material

object R {
    object color {
        val design_default_color_error = com.playgo.android.R.color.design_default_color_error
    }
}

// Stand-in for Compose's text-input values (see README): the keyboard a field asks for, its action
// key, the text it holds and how it shows it; no keyboard opens.
package androidx.compose.ui.text.input

enum class KeyboardType { Text, Password, Decimal }

enum class ImeAction { Next, Done }

data class TextFieldValue(val text: String)

/** Turns the text a field holds into the text it shows. */
fun interface VisualTransformation {
    /**
     * Takes and gives a plain String; Compose's filter takes an AnnotatedString and gives a
     * TransformedText with an offset mapping.
     */
    fun filter(text: String): String

    companion object {
        val None = VisualTransformation { it }
    }
}

/** Shows every character as [mask]. */
class PasswordVisualTransformation(val mask: Char = '\u2022') : VisualTransformation {
    override fun filter(text: String) = mask.toString().repeat(text.length)
}

/*
 * Checks a string by having org.json parse it as an object; any exception means invalid.
 */
package json

import org.json.JSONObject

abstract class JsonValidator {
    companion object {
        /**
         * Empty input returns false without parsing.
         */
        fun isValidJson(jsonString: String): Boolean = if (jsonString.isNotEmpty()) {
            try {
                JSONObject(jsonString)
                true
            } catch (exception: Exception) {
                false
            }
        } else false
    }
}

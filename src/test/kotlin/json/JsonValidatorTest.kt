/*
 * Checks that isValidJson accepts only a complete JSON object and rejects an array, an empty
 * string and truncated JSON.
 */
package json

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonValidatorTest {
    @Test
    fun onlyAJsonObjectIsValid() {
        assertTrue(JsonValidator.isValidJson("""{"spot_id":"abc"}"""))
        assertFalse(JsonValidator.isValidJson("""["spot_id"]"""))
        assertFalse(JsonValidator.isValidJson(""))
        assertFalse(JsonValidator.isValidJson("""{"spot_id":"""))
    }
}

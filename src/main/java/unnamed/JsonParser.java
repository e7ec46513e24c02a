/*
 * Parses JSON text into a Gson JsonElement tree. The String and Reader overloads wrap the input in
 * a JsonReader and pass it to the JsonReader overload. They then require that nothing but the end
 * of input follows the value. Low-level exceptions are turned into Gson's unchecked exception
 * types.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public final class JsonParser {
    
    public JsonElement parse(JsonReader reader) {
        boolean lenient = reader.isLenient();
        // Lenient mode is forced for the parse, and the caller's setting is restored in finally
        // even when parsing throws.
        reader.setLenient(true);
        try {
            return Streams.parse(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setLenient(lenient);
        }
    }
    
    public JsonElement parse(String json) {
        return parse(new StringReader(json));
    }
    
    public JsonElement parse(Reader json) {
        try {
            JsonReader jsonReader = new JsonReader(json);
            JsonElement element = parse(jsonReader);
            // Trailing content is checked only for non-null results; leftover text, as in "{} x",
            // makes peek fail to reach END_DOCUMENT and the parse throws JsonSyntaxException.
            if (!element.isJsonNull()) {
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonSyntaxException("Did not consume the entire document.");
                }
            }
            return element;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    
}

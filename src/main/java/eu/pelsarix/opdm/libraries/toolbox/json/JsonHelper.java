/*
 * Converts between XML DOM nodes and org.json objects by going through their string forms, and
 * writes a map as a JSON string with Jackson; the two package-private converters back the marshall
 * and unMarshall steps of EntitySerializationHelper.
 */
package eu.pelsarix.opdm.libraries.toolbox.json;

import eu.pelsarix.opdm.libraries.toolbox.xml.XmlHelper;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Node;

public class JsonHelper {

    private JsonHelper() {
        // utility class
    }

    static JSONObject convertToJson(Node xml) {
        try {
            // keepStrings true leaves text values such as 007 as strings instead of turning them
            // into numbers, so they come back unchanged.
            return XML.toJSONObject(XmlHelper.writeToString(xml), true); // keepStrings = true
        } catch (JSONException e) {
            throw new JSONException("Unable to convert xml to json", e);
        }
    }

    static Node convertToXml(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String xml = XML.toString(obj);
            // A JSON object with several top-level keys yields sibling root elements, whose parse
            // failure is rethrown as JSONException.
            return XmlHelper.parse(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        } catch (Exception e) {
            throw new JSONException("Unable to convert json to xml ", e);
        }
    }

    /**
     *
     * @param map k,v
     * @return Map represented in json
     * @throws IOException if the map cannot be written as json
     */
    public static String toJson(Map map) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        StringWriter writer = new StringWriter();
        mapper.writeValue(writer, map);
        return writer.toString();
    }

}

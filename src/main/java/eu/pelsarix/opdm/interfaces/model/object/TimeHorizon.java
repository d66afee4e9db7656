/*
 * A time horizon made of origin, value, duration and acronym strings, plus a type set to the
 * runtime class name. asMap writes all five fields under fixed keys; the map constructor reads
 * back four and recomputes type, so a round trip through asMap gives an equal object of the same
 * class. equals and hashCode call methods on every field, so all of them must be non-null.
 */
package eu.pelsarix.opdm.interfaces.model.object;

import java.util.HashMap;
import java.util.Map;

public class TimeHorizon implements DefaultValue {

    private String type;
    private String origin;
    private String duration;
    String value;
    private String acronym;

    public TimeHorizon(String origin, String value, String duration, String acronym) {
        this.origin = origin;
        this.value = value;
        this.duration = duration;
        this.type = getClass().getName();
        this.acronym = acronym;
    }

    public TimeHorizon(Map<String, Object> map) {
        // Calls toString on each entry, so a missing key throws NullPointerException, and a value
        // of any type is stored as its string form.
        this(map.get("origin").toString(), map.get("value").toString(), map.get("duration").toString(), map.get("acronym").toString());
    }


    public String getOrigin() {
        return origin;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getAcronym() {
        return acronym;
    }

    public String getDuration() {
        return duration;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public Map<String, Object> asMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("duration", duration);
        map.put("value", value);
        map.put("origin", origin);
        map.put("type", type);
        map.put("acronym", acronym);
        return map;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeHorizon)) return false;

        TimeHorizon that = (TimeHorizon) o;

        // Because type is compared, an instance of a subclass never equals a base-class instance
        // with the same fields, even though instanceof lets it through.
        if (!getType().equals(that.getType())) return false;
        if (!getOrigin().equals(that.getOrigin())) return false;
        if (!getDuration().equals(that.getDuration())) return false;
        if (!getAcronym().equals(that.getAcronym())) return false;
        return getValue().equals(that.getValue());
    }

    @Override
    public int hashCode() {
        int result = getType().hashCode();
        result = 31 * result + getOrigin().hashCode();
        result = 31 * result + getDuration().hashCode();
        result = 31 * result + getAcronym().hashCode();
        result = 31 * result + getValue().hashCode();
        return result;
    }
}

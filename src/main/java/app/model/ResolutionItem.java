package app.model;

/**
 * A value with the name shown for it in a list.
 */
public class ResolutionItem {
    public String value;
    public String name;

    public ResolutionItem(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}

package c.a.a.a;

/**
 * String building helper shared by ApiUrls and NetworkManager.
 */
public class a_2 {

    public static String a(StringBuilder sb, String x, String y) {
        sb.append(x);
        sb.append(y);
        return sb.toString();
    }

    public static StringBuilder a(String s) {
        return new StringBuilder(s);
    }
}

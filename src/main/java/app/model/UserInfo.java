/*
 * Holds the signed-in account's login name, password, session token and nickname; nickname has no
 * getter and is read through its public field.
 */
package app.model;

public class UserInfo {
    public String username;
    public String password;
    public String token;
    public String nickname;

    public UserInfo(String username, String password, String token, String nickname) {
        this.username = username;
        this.password = password;
        this.token = token;
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}

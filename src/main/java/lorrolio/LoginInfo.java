/*
 * Mutable bean carrying a user id, token, username and an ext string with no validation. Every
 * field is null until its setter runs, and the setters accept null.
 */
package lorrolio;

public class LoginInfo {
    private String userId;
    private String token;
    private String username;
    private String ext;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getExt() {
        return ext;
    }
}

// Stand-in for Firebase Messaging's RemoteMessage: E() = getNotification(), whose c() = getTitle(), a() = getBody().
package unnamed;

public class r47 {
    private final Notification notification;

    public r47(String title, String body) {
        notification = new Notification(title, body);
    }

    public Notification E() {
        return notification;
    }

    public static class Notification {
        private final String title, body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String c() {
            return title;
        }

        public String a() {
            return body;
        }
    }
}

/*
 * A mutable event: the poster sets name and openActivity before posting, and subscribers only read
 * them. openActivity defaults to false, which means delete.
 */
package unnamed;

/**
 * Posted on the event bus when a template's colouring is cleared: the template name, and whether
 * painting it again opens at once (restart) or not (delete).
 */
public class RecolorEvent {

    private String name;
    private boolean openActivity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOpenActivity() {
        return openActivity;
    }

    public void setOpenActivity(boolean openActivity) {
        this.openActivity = openActivity;
    }
}

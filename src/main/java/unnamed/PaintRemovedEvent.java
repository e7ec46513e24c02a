/*
 * A RecolorEvent whose setRestart writes the same openActivity flag that isOpenActivity reads.
 */
package unnamed;

/**
 * The recolour event as MineFragment fills it. It is a RecolorEvent, so the home list's
 * RecolorEvent subscriber receives it too.
 */
public class PaintRemovedEvent extends RecolorEvent {

    public void setRestart(boolean restart) {
        setOpenActivity(restart);
    }
}

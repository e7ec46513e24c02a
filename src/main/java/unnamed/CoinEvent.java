/*
 * Has only two fields; each setter and getter pair maps onto one of them. If several setters for
 * the same side are called, the last one wins.
 */
package unnamed;

/**
 * Posted on the event bus when the coin balance changes, so the coin counters can run from the old
 * balance to the new one. The screens name the two values in several ways; each name reads or
 * writes the same pair.
 */
public class CoinEvent {

    /**
     * The balance after the change; any setter whose name ends in New..., Coins or Balance writes
     * here.
     */
    private int newCoins;
    private int oldCoins;

    public int getNewCoins() {
        return newCoins;
    }

    public void setNewCoins(int newCoins) {
        this.newCoins = newCoins;
    }

    public int getOldCoins() {
        return oldCoins;
    }

    public void setOldCoins(int oldCoins) {
        this.oldCoins = oldCoins;
    }

    /**
     * getCoins reads the new balance, not the old one.
     */
    public int getCoins() {
        return newCoins;
    }

    public void setCoins(int coins) {
        newCoins = coins;
    }

    public int getPreviousCoins() {
        return oldCoins;
    }

    public void setPreviousCoins(int previousCoins) {
        oldCoins = previousCoins;
    }

    public void setNewAmount(int newAmount) {
        newCoins = newAmount;
    }

    public void setOldAmount(int oldAmount) {
        oldCoins = oldAmount;
    }

    public void setBalance(int balance) {
        newCoins = balance;
    }

    public void setOldBalance(int oldBalance) {
        oldCoins = oldBalance;
    }

    public void setNewCount(int newCount) {
        newCoins = newCount;
    }

    public void setOldCount(int oldCount) {
        oldCoins = oldCount;
    }
}

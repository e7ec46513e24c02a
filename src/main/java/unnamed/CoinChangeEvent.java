/*
 * Adds setAfterCoin and setBeforeCoin as other names for the new and old coin fields.
 */
package unnamed;

/**
 * The coin event as ImagePaintActivity fills it. It is a CoinEvent, so the coin counters'
 * CoinEvent subscribers receive it too.
 */
public class CoinChangeEvent extends CoinEvent {

    public void setAfterCoin(int afterCoin) {
        setNewCoins(afterCoin);
    }

    public void setBeforeCoin(int beforeCoin) {
        setOldCoins(beforeCoin);
    }
}

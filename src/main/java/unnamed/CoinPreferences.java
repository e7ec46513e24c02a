/*
 * Two methods over one balance; CoinStore reads and writes it under a single preferences key.
 */
package unnamed;

/**
 * The coin balance as ImagePaintActivity asks for it from PreferenceBinder; CoinStore is the one
 * implementation, so every screen sees the same balance.
 */
public interface CoinPreferences {

    int getCoins();

    void setCoins(int coins);
}

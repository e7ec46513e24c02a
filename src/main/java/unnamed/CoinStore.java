/*
 * Thin typed getters and setters over one private preferences file. Every write uses apply(), so
 * the new value is readable at once while the disk write happens later. Aliases such as
 * getCoinCount and isBonusAvailable go through the main methods and never have keys of their own.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide coin state, kept in SharedPreferences: the coin balance, the number of wheel spins
 * today, whether a free spin is waiting and the day of the daily check-in. Each value has one key,
 * whichever of the screens' names is used to read or write it.
 */
public class CoinStore implements CoinPreferences {

    private static final String COINS = "coins";
    private static final String SPIN_COUNT = "spin_count";
    private static final String FREE_SPIN = "free_spin";
    private static final String CLAIM_DAY = "claim_day";

    private final SharedPreferences preferences;

    public CoinStore(Context context) {
        // Uses the application context, so the store does not keep the given activity alive.
        preferences = context.getApplicationContext().getSharedPreferences("coin_store", Context.MODE_PRIVATE);
    }

    @Override
    public int getCoins() {
        // A fresh install reads 0 coins, 0 spins, no free spin and claim day 0.
        return preferences.getInt(COINS, 0);
    }

    @Override
    public void setCoins(int coins) {
        // Stores the value as given; nothing here stops a negative balance.
        preferences.edit().putInt(COINS, coins).apply();
    }

    public int getCoinCount() {
        return getCoins();
    }

    public void setCoinCount(int coins) {
        setCoins(coins);
    }

    public int getSpinCount() {
        return preferences.getInt(SPIN_COUNT, 0);
    }

    public void setSpinCount(int spinCount) {
        preferences.edit().putInt(SPIN_COUNT, spinCount).apply();
    }

    public boolean isFreeSpin() {
        return preferences.getBoolean(FREE_SPIN, false);
    }

    public void setFreeSpin(boolean freeSpin) {
        preferences.edit().putBoolean(FREE_SPIN, freeSpin).apply();
    }

    public boolean isBonusAvailable() {
        return isFreeSpin();
    }

    /**
     * Writes its argument straight into the free-spin key: true makes isFreeSpin and
     * isBonusAvailable return true.
     */
    public void setBonusClaimed(boolean bonusAvailable) {
        setFreeSpin(bonusAvailable);
    }

    public int getClaimDay() {
        return preferences.getInt(CLAIM_DAY, 0);
    }

    public void setClaimDay(int claimDay) {
        preferences.edit().putInt(CLAIM_DAY, claimDay).apply();
    }
}

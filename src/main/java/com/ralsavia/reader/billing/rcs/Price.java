/*
 * Splits a price string into whole units, cents and the currency text around the number. parse
 * finds the first number, with an optional decimal part of one or two digits after a dot or comma.
 * Whatever text is left around that number, trimmed, becomes the currency.
 */
package com.ralsavia.reader.billing.rcs;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A store price as text ("4,99 €", "$4.99", "EUR 4.99"): its whole units, cents and currency.
 */
public class Price {

    private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:[.,]\\d{1,2})?)");

    private final int units;
    private final int cents;
    private final String currency;

    Price(int units, int cents, String currency) {
        this.units = units;
        this.cents = cents;
        this.currency = currency;
    }

    public static Price parse(String text) {
        Matcher amount = AMOUNT.matcher(text);
        // Text with no digits at all is rejected with an IllegalArgumentException.
        if (!amount.find()) {
            throw new IllegalArgumentException("no amount in " + text);
        }
        // A comma becomes a dot, so BigDecimal reads either separator. For example, "4,99 €" gives
        // 4.99, and then units 4, cents 99 and currency "€".
        BigDecimal value = new BigDecimal(amount.group(1).replace(',', '.'));
        String currency = (text.substring(0, amount.start()) + text.substring(amount.end())).trim();
        int units = value.intValue();
        // The fraction shifted two places gives the cents, so "4.5" yields 50, not 5.
        int cents = value.subtract(BigDecimal.valueOf(units)).movePointRight(2).intValue();
        return new Price(units, cents, currency);
    }

    public int getUnits() {
        return units;
    }

    public int getCents() {
        return cents;
    }

    public String getCurrency() {
        return currency;
    }
}

/*
 * Stateless string helpers: format prints a currency prefix followed by a two-decimal price, and
 * the other two join values by plain concatenation.
 */
package a1;

import java.util.Locale;

/**
 * String helpers for prices and labels.
 */
public final class PriceFormatter {
   // For example, ("$", 2.99f) gives "$2.99".
   public static String format(String currency, float price) {
      // Locale.US keeps the decimal point a dot on every device, and the float is rounded to two
      // places, so 2.999f prints as "3.00".
      return String.format(Locale.US, "%s%.2f", currency, price);
   }

   public static String concat(String a, String b) {
      // A null argument becomes the text "null" under Java string concatenation.
      return a + b;
   }

   public static void appendAll(StringBuilder builder, Object... parts) {
      for (Object part : parts) {
         builder.append(part);
      }
   }
}

/*
 * Integer resource IDs for three XML resources, held as static fields.
 */
package com.pelvelor.birds;

public final class R$xml {
    public static int file_path = 2131951616;
    public static int network_security_config = 2131951620;
    public static int provider_paths = 2131951621;

    private R$xml() {
    }
}

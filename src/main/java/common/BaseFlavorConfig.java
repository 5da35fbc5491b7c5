/*
 * Describes a build flavor: its name, a name check and its register URL.
 */
package common;

public interface BaseFlavorConfig {

    String flavorName();

    boolean isFlavor(String string);

    String registerUrl();

}

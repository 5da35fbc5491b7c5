/*
 * Strategy for deriving a file name from a base name.
 */
package ralrazo.util;

public interface FileNameGenerator {
  String generate(String baseFileName);
}

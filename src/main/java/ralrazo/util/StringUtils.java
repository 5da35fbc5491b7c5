/*
 * String set helpers: copying a LinkedHashSet, and testing through a Guava intersection whether
 * one collection's elements all occur in another.
 */
package ralrazo.util;

import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StringUtils {
  
  /**
   * The input is already a set, so copying removes nothing; sets of size zero or one come back as
   * the same object, and larger ones as a new set in the same order.
   */
  public static LinkedHashSet<String> trimDuplicatedElementsIn(LinkedHashSet<String> list) {
    if (list.size()>1) {
      LinkedHashSet<String> rm = new LinkedHashSet<String>();
      for (String r : list) {
        rm.add(r);
      }
      list = new LinkedHashSet<String>(rm);
    }
    return list;
  }
  
  private static Set<String> intersectSet(Set<String> list, final Set<String> listToCheck) {
    // Returns a live view, so later changes to either set show through.
    return Sets.intersection(list, listToCheck);
  }

  public static boolean isSublist(final List<String> list, final List<String> listToCheck) {
    final Set<String> result = intersectSet(new HashSet<String>(list), new HashSet<String>(listToCheck));
    // Duplicates in listToCheck make its size exceed the intersection's, so checking [a, a]
    // against [a] gives false.
    return (result.containsAll(listToCheck) && result.size() == listToCheck.size());
  }

  public static boolean isSublist(final LinkedHashSet<String> list, final LinkedHashSet<String> listToCheck) {
    final Set<String> result = intersectSet(list, listToCheck);
    return (result.containsAll(listToCheck) && result.size() == listToCheck.size());
  }
}

/*
 * Tests whether a string contains the captured sequence by calling BaseFilterPredicate.contains; a
 * null string throws NullPointerException.
 */
package com.dramemex.items.bases;

import com.annimon.stream.function.Predicate;

final class ContainsPredicate implements Predicate<String>
{
  private final CharSequence sequence;

  ContainsPredicate(CharSequence sequence)
  {
    this.sequence = sequence;
  }

  @Override
  public boolean test(String t)
  {
    return BaseFilterPredicate.contains(sequence, t);
  }
}

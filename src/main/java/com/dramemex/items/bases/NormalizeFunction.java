/*
 * Maps a string to StringUtils.normalize of it, as one shared function, so item strings pass
 * through the same normalize call as the query.
 */
package com.dramemex.items.bases;

import com.annimon.stream.function.Function;
import com.dramemex.utils.StringUtils;

final class NormalizeFunction implements Function<String, String>
{
  static final Function<String, String> INSTANCE = new NormalizeFunction();

  private NormalizeFunction()
  {
  }

  @Override
  public String apply(String t)
  {
    return StringUtils.normalize(t);
  }
}

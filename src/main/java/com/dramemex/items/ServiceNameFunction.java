/*
 * Maps a DeviceService to its service name, as one shared function that holds no state; a null
 * service throws NullPointerException.
 */
package com.dramemex.items;

import com.annimon.stream.function.Function;
import com.connectsdk.service.DeviceService;

final class ServiceNameFunction implements Function<DeviceService, String>
{
  static final Function<DeviceService, String> INSTANCE = new ServiceNameFunction();

  private ServiceNameFunction()
  {
  }

  @Override
  public String apply(DeviceService t)
  {
    return t.getServiceName();
  }
}

package com.belbelix.sdk.vast;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface EventSubscriber {

    void onReceive(@NonNull Context context, @Nullable String action, @Nullable Bundle data);
}

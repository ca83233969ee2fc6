/*
 * Offers OkHttp as a gRPC channel transport: it always reports itself available, builds channels
 * through OkHttpChannelBuilder.forTarget, and asks for priority 8 when a_2.EqQ accepts this
 * class's loader, otherwise 3.
 */
package app.channel2;

import io.grpc.Internal;
import io.grpc.ManagedChannelProvider;
import io.grpc.a_2;
import io.grpc.okhttp.OkHttpChannelBuilder;

@Internal
public final class OkHttpChannelProvider extends ManagedChannelProvider {

  @Override public boolean isAvailable() {
    return true;
  }

  @Override public int priority() {
    return a_2.EqQ(OkHttpChannelProvider.class.getClassLoader()) ? 8 : 3;
  }

  @Override public OkHttpChannelBuilder builderForTarget(String target) {
    return OkHttpChannelBuilder.forTarget(target);
  }
}

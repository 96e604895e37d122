package ia.compat;

import io.netty.channel.ChannelHandlerContext;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes already-encoded packets at a pipeline context without flushing each one: a context is flushed once, when its
 * channel's event loop next runs, for all that it got until then.
 */
public final class PipelineHelper {
    private static final Set<ChannelHandlerContext> pendingFlush = ConcurrentHashMap.newKeySet();

    private PipelineHelper() {
    }

    public static void writeToEncoder(ChannelHandlerContext context, Object packet) {
        context.write(packet);
        if (pendingFlush.add(context)) {
            context.channel().eventLoop().execute(() -> {
                if (pendingFlush.remove(context))
                    context.flush();
            });
        }
    }

    /**
     * Forgets the context's pending flush; handlers of the pipeline are left as they are. A pipeline's names include
     * its tail, which has no context, so the context may be null.
     */
    public static void cleanup(ChannelHandlerContext context) {
        if (context != null)
            pendingFlush.remove(context);
    }
}

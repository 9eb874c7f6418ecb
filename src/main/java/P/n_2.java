package P;

import app.documents.DocumentPlugin;

/**
 * Runs a document task on the plugin's executor and answers its value on the plugin's main
 * handler.
 */
public final class n_2 implements Runnable {
    public final kotlin.jvm.functions.Function0<?> task;
    public final DocumentPlugin plugin;
    public final io.flutter.plugin.common.MethodChannel.Result result;
    public final int kind;

    public n_2(kotlin.jvm.functions.Function0<?> task, DocumentPlugin plugin, io.flutter.plugin.common.MethodChannel.Result result, int kind) {
        this.task = task;
        this.plugin = plugin;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Object value = task.invoke();
        plugin.mainHandler.post(() -> result.success(value));
    }
}

package app.channel

/**
 * The arguments of a channel method call, read by key.
 */
interface MethodArguments {
    operator fun get(key: String): Any?
}

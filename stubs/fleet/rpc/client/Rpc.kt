// Host IDE stand-in.
package fleet.rpc.client

interface RemoteApiDescriptor<T>

suspend fun <T> durable(body: suspend () -> T): T = body()

// Stand-in for the store's task classes: a task here is complete when it is made.
package e.e.b.e.a.g

class e_2<T : Any>(private val result: T?) {
    fun i() = result != null

    fun g(): T = result!!

    fun a(listener: a_2<T>) = apply { listener.a(this) }

    fun d(listener: c_2<T>) = apply { if (i()) listener.onSuccess(g()) }
}

interface a_2<T : Any> {
    fun a(task: e_2<T>)
}

interface c_2<T : Any> {
    fun onSuccess(result: T)
}

/*
 * Abstract base that combines Handle, Disposable and AutoCloseable and declares nothing itself.
 */
package app.base;

import handles.Handle;

public abstract class BaseSession implements Handle, disposal.Disposable, AutoCloseable {
}

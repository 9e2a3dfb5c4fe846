/*
 * Abstract base that combines Handle, Disposable and AutoCloseable and adds no members.
 */
package app.base;

import handles.Handle;

public abstract class BaseCloseable implements Handle, disposal.Disposable, AutoCloseable {
}

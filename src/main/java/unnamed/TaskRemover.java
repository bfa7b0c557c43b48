package unnamed;

/**
 * A TaskRemover provides an API for {@link ApiTask} implementations to aid in their lifecycle management. For
 * example, tasks can use this to remove themselves from the client's pending tasks.
 */
interface TaskRemover {
    /**
     * Removes the provided ApiTask from the pending tasks.
     */
    void remove(ApiTask<?> task);
}

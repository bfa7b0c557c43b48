package unnamed;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * A unit of work that runs against exactly one ApiClient, chosen by its key.
 */
interface ApiTask<A extends ApiClient> {
    /**
     * Cancel the task.
     */
    void cancel();

    /**
     * Execute the task with the given API client.
     *
     * @param client the API client
     */
    void execute(A client) throws DeadObjectException;

    /**
     * Fail the task.
     *
     * @param status the status to set
     */
    void fail(Status status);

    /**
     * A null key marks a task that cannot run directly, such as a batch. executeTask rejects it.
     */
    ClientKey<A> getClientKey();

    /**
     * Sets the {@link TaskRemover} used to remove this task from the pending tasks once finished.
     */
    void setRemover(TaskRemover taskRemover);
}

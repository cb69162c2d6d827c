package async;

/**
 * One outcome that arrives later: an error or a result, handed to its callback once both are there.
 */
public final class Task {
    public interface Callback {
        void onTaskResult(Exception error, Object result, State state);
    }

    /** What travels with a task's outcome: where it stands in its batch. */
    public static final class State {
        public final int index;

        public State(int index) {
            this.index = index;
        }
    }

    private boolean done;
    private Exception error;
    private Object result;
    private State state;
    private Callback callback;

    public Task() {
    }

    /** A task done at once with that result. */
    public Task(Object result) {
        this.result = result;
        this.done = true;
    }

    public void fail(Exception error, Object result, State state) {
        this.error = error;
        this.result = result;
        this.state = state;
        this.done = true;
        deliver();
    }

    /** Done with the outcome of next. */
    public void succeed(Task next, State state) {
        fail(next.error, next.result, state);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        Callback target = callback;
        if (done && target != null) {
            callback = null;
            target.onTaskResult(error, result, state);
        }
    }
}

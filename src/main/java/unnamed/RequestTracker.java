/*
 * Tracks image requests and starts, pauses, restarts or clears them as a group. requests holds
 * each tracked request weakly, so a request that nothing else references drops out by itself.
 * pendingRequests holds strong references to requests paused or deferred while isPaused is set.
 * runRequest adds a request and begins it unless the tracker is paused.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    public final List<Request> pendingRequests = new ArrayList<>();
    public boolean isPaused;

    /**
     * Returns true for null. Otherwise returns true only if the request was tracked, in which case
     * it is cleared and, when isSafeToRecycle is set, recycled.
     */
    public final boolean removeRequest(@Nullable Request request, boolean isSafeToRecycle) {
        if (request == null) {
            return true;
        }
        boolean remove = requests.remove(request);

        // Both removals always run, because the list call sits left of || and is never skipped.
        remove = pendingRequests.remove(request) || remove;

        if (remove) {
            request.clear();
            if (isSafeToRecycle) {
                request.recycle();
            }
        }
        return remove;
    }

    public boolean clearAndRemove(@Nullable Request request) {
        return removeRequest(request, true);
    }

    public void clearRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Requests cleared as a group are not recycled.
            removeRequest(request, false);
        }
        pendingRequests.clear();
    }

    public void pauseRequests() {
        isPaused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Each unfinished request is paused, then begun again now, or parked in
            // pendingRequests until resumeRequests if the tracker is paused.
            if (!request.isComplete() && !request.isCancelled()) {
                request.pause();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    public void resumeRequests() {
        isPaused = false;

        for (Request request : Util.getSnapshot(requests)) {
            // Requests already running are left alone.
            if (!request.isComplete() && !request.isCancelled() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }


    public void runRequest(Request request) {
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            pendingRequests.add(request);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }
}

/*
 * Represents one entry in StatSender's queue: an EventKind code plus its JSON payload.
 */
package unnamed;

import org.json.JSONObject;

final class QueuedEvent
{
    int kind;
    JSONObject payload;
    final StatSender	owner;

    QueuedEvent(final StatSender owner) 
    {
        this.owner = owner;
    }
}

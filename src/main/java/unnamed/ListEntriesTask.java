/*
 * Requests the entries of a group for a list of tags and returns the entry count together with the
 * decoded values. The caller's list is copied into new key/value entries that go into the request.
 * The values of those same entries are then passed to decodeValues.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * List entries
 */
public class ListEntriesTask extends BaseCommand {
    @Override
    public void run() {
        Reply reply = new Reply();

        reply.setResult( 1 );

        Vector reqData = (Vector) connection.getData();
        int groupId = (int) reqData.get( 0 );

        // Map.entry rejects null keys and values, so a tag with either one throws here; toList
        // yields an unmodifiable list.
        List<Map.Entry<Object, Object>> tags = ((List<?>) reqData.get( 1 )).stream()
                .map( elem -> (Map.Entry<?, ?>) elem )
                .<Map.Entry<Object, Object>>map( elem -> Map.entry( elem.getKey(), elem.getValue() ) )
                .toList();

        Message msg = processor.send( new ListEntriesRequest( groupId, tags ) );

        // The result stays 1 unless a list response with status 0 arrives.
        if (msg instanceof ListEntriesResponse res && res.getStatus() == 0) {
            Vector respData = new Vector();
            respData.add( Integer.valueOf( res.getEntryCount() ) );
            respData.add( res.decodeValues( tags.stream().map( Map.Entry::getValue ).toList() ) );
            reply.setData( respData );

            reply.setResult( 0 );
        }
        reply( reply );
    }
}

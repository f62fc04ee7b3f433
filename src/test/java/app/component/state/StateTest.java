package app.component.state;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StateTest {

    @Test
    public void arraySetIteratesAgainFromTheStart() {
        ArraySet<String> set = new ArraySet<>(new String[]{"a", "b"});
        List<String> seen = new ArrayList<>();
        for (String s : set) {
            seen.add(s);
        }
        Iterator<String> again = set.iterator();
        assertEquals("a", again.next());
        assertEquals(List.of("a", "b"), seen);
        assertEquals(2, set.size());
        assertFalse(set.contains("c"));
    }

    @Test
    public void registryNotifiesOnlyAddedListeners() {
        List<Boolean> states = new ArrayList<>();
        StateListener listener = states::add;
        ListenerRegistry registry = ListenerRegistry.getInstance();
        registry.addListener(listener);
        registry.notifyListeners(true);
        registry.removeListener(listener);
        registry.notifyListeners(false);
        assertEquals(List.of(true), states);
    }
}

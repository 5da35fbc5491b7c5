package common.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApiPathResolverTest {

    @Test
    public void joinsBaseAndPathWithOneSlash() {
        ApiPathResolver resolver = new ApiPathResolver();
        resolver.setApiBase("http://127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/song-lists/1", resolver.getApiUrl("/song-lists/1"));
        assertEquals("http://127.0.0.1:8080/song-lists/1", resolver.getApiUrl("song-lists/1"));
        assertEquals("http://127.0.0.1:8080/recommendations?tempo=150&style=pop",
                resolver.getApiUrl("recommendations", "tempo=150&style=pop"));
    }
}

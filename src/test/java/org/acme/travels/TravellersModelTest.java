/*
 * Unit tests, with no Spring context, for converting the travellers model, its output and its
 * input to each other and to maps.
 */
package org.acme.travels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TravellersModelTest {

    private final Traveller traveller = new Traveller();

    @Test
    void modelAndOutputConvertBothWays() {
        TravellersModel model = new TravellersModel();
        model.setId("t1");
        model.setStored(true);
        model.setTraveller(traveller);

        TravellersModelOutput output = model.toModel();
        assertEquals("t1", output.getId());
        assertEquals(true, output.getStored());
        // assertSame shows the conversion passes the same Traveller object on instead of a copy.
        assertSame(traveller, output.getTraveller());

        // Converting the output back gives a model again with the same values.
        TravellersModel back = output.toModel();
        assertEquals(true, back.getStored());
        assertSame(traveller, back.getTraveller());
    }

    @Test
    void modelMapsWithoutTheId() {
        TravellersModel model = new TravellersModel();
        model.setId("t1");
        model.setStored(false);
        model.setTraveller(traveller);
        Map<String, Object> map = model.toMap();
        // The map holds only the variables; the id is left out.
        assertEquals(Map.of("stored", false, "traveller", traveller), map);

        TravellersModel read = new TravellersModel();
        // fromMap takes the id separately, so the read model gets t2, not the t1 of the source.
        read.fromMap("t2", map);
        assertEquals("t2", read.getId());
        assertEquals(false, read.getStored());
        assertSame(traveller, read.getTraveller());
    }

    @Test
    void inputMapsBothWays() {
        TravellersModelInput input = new TravellersModelInput();
        input.setStored(true);
        input.setTraveller(traveller);

        // A round trip through a map keeps both the flag and the same Traveller reference.
        TravellersModelInput read = new TravellersModelInput().fromMap(input.toMap());
        assertEquals(true, read.getStored());
        assertSame(traveller, read.getTraveller());
    }
}

package common.model.request;

//{
//	"distance":5000,
//	"duration":30,
//	"energy":"low",	//low, medium, high
//	"language": ["Chinese", "English", "Korean", "Japanese"],
//	"tempo":240,
//	"tempo1":160
//}
public class SongList {

    public int distance;
    public int duration;
    public String energy;
    public String[] language;
    public int tempo;
    public int tempo1;

    /**
     * Argument order is distance, duration, tempo, tempo1, energy, language, unlike the field
     * order.
     */
    public SongList(int distance, int duration, int tempo, int tempo1, String energy, String[] language) {
        this.distance = distance;
        this.duration = duration;
        this.energy = energy;
        this.language = language;
        this.tempo = tempo;
        this.tempo1 = tempo1;
    }
}

/*
 * Answers named display properties for one stage: upper-cased title, id, an icon file and style
 * class names built from the colour for its priority; unknown names give null.
 */
package unnamed;

public final class StagePropertySource extends DataProvider {

    private Stage stage;

    public StagePropertySource(Stage stage) {
        this.stage = stage;
    }

    protected final Object getProperty(String name) {
        if ("stageName".equals(name)) {
            return stage.title.toUpperCase();
        } else if ("stageId".equals(name)) {
            return String.valueOf(stage.recordId);
        } else if ("leftClass".equals(name)) {
            // Left, center and right classes all use the iltStage prefix followed by the colour
            // name.
            return "iltStageLeft" + Theme.colorName(stage.priority);
        } else if ("centerClass".equals(name)) {
            return "iltStageCenter" + Theme.colorName(stage.priority);
        } else if ("stageImage".equals(name)) {
            StringBuffer image = new StringBuffer();
            // With priority 2 the name is rooms_ followed by the second colour name in lower case
            // and .png.
            image.append("rooms_");
            // priority is taken as 1-based: priority 1 picks colorNames[0], and larger values wrap
            // around the table.
            image.append(Theme.colorNames[(stage.priority - 1) % Theme.colorNames.length].toLowerCase());
            image.append(".png");
            return image.toString();
        } else if ("stageImageClass".equals(name)) {
            return "stage" + Theme.colorName(stage.priority) + "Image";
        } else {
            if ("rightClass".equals(name)) {
                return "iltStageRight" + Theme.colorName(stage.priority);
            }
        }

        return null;
    }
}

package unnamed;

/** A plain container of option widgets. */
class RadioGroup extends Component2 {

    RadioGroup(String tag) {
        super(tag);
    }
}

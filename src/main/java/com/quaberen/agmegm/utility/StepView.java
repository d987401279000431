/*
 * Draws a row of steps as three stacked strips (icons, points joined by lines, and labels) inside
 * a ConstraintLayout inflated from a layout resource. Callers add Step objects with addStep, then
 * call setupStep, which builds one view per step in each strip and wires its constraints;
 * setLanguage and setStepNumber work only after that. setStepNumber takes a 1-based number among
 * visible steps, maps it through stepNumbers to a position in the full list, and restyles each
 * step as complete, current or upcoming. Each Step is observable, and one shared callback applies
 * its property changes to that step's views.
 */
package com.quaberen.agmegm.utility;

import static androidx.constraintlayout.widget.ConstraintSet.PARENT_ID;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.quaberen.agmegm.BR;
import com.quaberen.agmegm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class StepView extends ConstraintLayout {

    /**
     * currentStep is the visible step number last set, and 0 means none has been chosen yet.
     * maxStep is 0 until setupStep, then the full step count, then the visible count after any
     * visibility change. completePointColorFilter left at Color.WHITE with a null mode means
     * complete points are drawn with no filter.
     */
    private int textColor
            , currentStep = 0
            , inactiveLineColor
            , activeLineColor
            , activePoint
            , completePoint
            , fontFamilyId
            , maxStep
            , inactivePoint
        , completePointColorFilter = Color.WHITE;
    /**
     * Width in pixels of the six edge spaces, read from android:paddingHorizontal.
     */
    private float paddingHorizontal;
    private OnStepChange _listener;
    private float textSize;
    /**
     * referenceViews and itemViews are scratch arrays that each strip builder refills in turn, so
     * whatever must outlive the strip being built is copied into stepSets.
     */
    private View[] lineViews
            , itemViews
            , referenceViews;
    private TextView[] texts;
    private Space iconLeftSpace
            , iconRightSpace
            , stepLeftSpace
            , stepRightSpace
            , textLeftSpace
            , textRightSpace;
    private ConstraintLayout textGroup
            , stepGroup
            , iconGroup;
    /**
     * One entry per step in the full list, indexed like steps, hidden steps included.
     */
    private StepSet[] stepSets;
    private List<Step> steps;
    private PorterDuff.Mode colorCompletePointMode = null;
    private String lang;

    /**
     * Groups one step's views across the three strips. line is the connector drawn before this
     * step's point, so it stays null for the first step; the Ref fields are that step's invisible
     * slot views in each strip.
     */
    private class StepSet {
        private ImageView icon;
        private ImageView point;
        private View line;
        private View textRef;
        private View pointRef;
        private View iconRef;
    }

    /**
     * Only stored; labels read it when setupStep creates them, so it must be called before
     * setupStep.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setInactivePoint(int inactivePoint) {
        this.inactivePoint = inactivePoint;
    }

    public void setActivePoint(int activePoint) {
        this.activePoint = activePoint;
    }

    public void setCompletePoint(int completePoint) {
        this.completePoint = completePoint;
    }

    /**
     * Passing Color.WHITE with a null mode goes back to drawing complete points unfiltered.
     */
    public void setCompletePointColorFilter(int completePointColorFilter, PorterDuff.Mode mode) {
        this.completePointColorFilter = completePointColorFilter;
        this.colorCompletePointMode = mode;
    }

    private enum ViewType {
        REFER, ITEM, LINE, SPACE
    }

    public void setActiveLineColor(int activeLineColor) {
        this.activeLineColor = activeLineColor;
    }

    public void setInactiveLineColor(int inactiveColor) {
        this.inactiveLineColor = inactiveColor;
    }

    /**
     * Height in pixels of the connecting lines and the edge spaces.
     */
    private final float lineSize = 5;

    /**
     * Selects a step by its 1-based number among visible steps. Steps before it get their active
     * icon and the complete point, the step itself gets its active icon and active point, and
     * later steps get their inactive icon and point; each line takes the color of the step it
     * leads into. Example: with four steps and the second hidden, stepNumbers is [1, 3, 4], so
     * setStepNumber(2) reads 3 and works on index 2; indexes 0 and 1 become complete and index 3
     * inactive. Drawables and colors from the setters show from the next change on.
     */
    public void setStepNumber(int step) {
        {
            // maxStep is 0 until setupStep runs, so any positive step throws before then.
            if (maxStep < step)
                throw new RuntimeException("Step number more than maximum step : Max => " + maxStep+" , step => "+step);

            // This also returns for 0 while no step has been chosen, so the listener only hears
            // real changes.
            if (step == getStepNumber())
                return;

            // Map the visible step number to its position among all steps
            int index = stepNumbers.get(step - 1) - 1;
            stepSets[index].icon.setImageResource(steps.get(index).iconId);
            stepSets[index].point.setImageResource(activePoint);

            if (stepSets[index].line != null)
                stepSets[index].line.setBackgroundColor(activeLineColor);

            for (int i = 0; i < index; i++) {
                stepSets[i].icon.setImageResource(steps.get(i).iconId);

                if (stepSets[i].line != null) {
                    stepSets[i].line.setBackgroundColor(activeLineColor);
                }

                // The default color with no mode clears any earlier filter; otherwise the color
                // and mode from setCompletePointColorFilter are applied.
                if (colorCompletePointMode == null && completePointColorFilter == Color.WHITE) {
                    stepSets[i].point.setImageResource(completePoint);
                    stepSets[i].point.setColorFilter(null);
                } else {
                    stepSets[i].point.setImageResource(completePoint);
                    stepSets[i].point.setColorFilter(completePointColorFilter, colorCompletePointMode);
                }
            }

            // Walks back from the last step so every step after the current one is reset, which
            // matters when moving back to an earlier step.
            for (int i = steps.size() - 1; i > index; i--) {
                stepSets[i].icon.setImageResource(steps.get(i).inactiveIconId);
                stepSets[i].point.setImageResource(inactivePoint);
                stepSets[i].point.setColorFilter(null);

                if (stepSets[i].line != null)
                    stepSets[i].line.setBackgroundColor(inactiveLineColor);
            }

            // The listener gets the old number, 0 on the first selection, before currentStep is
            // updated.
            if (step != currentStep)
                if (_listener != null)
                    _listener.onChange(currentStep, step);
            currentStep = step;
        }
    }

    public int getStepNumber() {
        return currentStep;
    }

    /**
     * Inflation has to come first, since init looks up the strips and spaces by id in the inflated
     * layout.
     */
    public StepView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.step_view, this);
        init(attrs);
    }

    /**
     * Builds the whole indicator once from the steps list. At least one addStep call must come
     * first, since steps is created there. Steps added later get no views.
     */
    private void setStep() {
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Finds the sender's position by id, so steps need distinct ids for a change to
                // reach the right column.
                Step step = null;
                int i = 0;
                for (; i < steps.size(); i++) {
                    step = steps.get(i);
                    if (step.id == ((Step) sender).id)
                        break;
                }

                int stepNumber = getStepNumber();
                // Ids match what Step notifies. Text changes refresh only when lang exactly
                // equals "en" or "th" (case-sensitive). lang must already be set by setLanguage,
                // as a null lang fails here.
                if (propertyId == BR.visible) {
                    stepSets[i].icon.setVisibility(step.getVisible());
                    stepSets[i].point.setVisibility(step.getVisible());
                    texts[i].setVisibility(step.getVisible());

                    // A hidden step passes INVISIBLE or GONE on to its slot views, so GONE
                    // collapses its column in all three strips. A shown step puts the slots back
                    // to INVISIBLE, as they only hold space and are never drawn.
                    if (step.getVisible() != View.VISIBLE) {
                        stepSets[i].iconRef.setVisibility(step.getVisible());
                        stepSets[i].pointRef.setVisibility(step.getVisible());
                        stepSets[i].textRef.setVisibility(step.getVisible());
                    } else {
                        stepSets[i].iconRef.setVisibility(View.INVISIBLE);
                        stepSets[i].pointRef.setVisibility(View.INVISIBLE);
                        stepSets[i].textRef.setVisibility(View.INVISIBLE);
                    }

                    View line = stepSets[i].line;
                    // Rebuilds the visible-number mapping that setStepNumber reads, and maxStep
                    // follows the number of visible steps.
                    setStepIndex();
                    maxStep = stepNumbers.size();
                } else if (propertyId == BR.activeIcon || propertyId == BR.inactiveIconId) {
                    // Icons are re-picked only once a step has been chosen, and positions up to
                    // the current one show the active icon. Example: current number 2 mapping to
                    // position 2 gives positions 0 to 2 their active icon.
                    if (stepNumber > 0)
                        stepSets[i].icon.setImageResource(i <= stepNumbers.get(stepNumber - 1) - 1 ? step.iconId : step.inactiveIconId);
                } else if (propertyId == BR.textEN && lang.equals("en"))
                    setLanguage(lang);
                else if (propertyId == BR.textTH && lang.equals("th"))
                    setLanguage(lang);
            }
        };

        // stepNumbers is built first so setStepNumber can map numbers; here maxStep counts every
        // step, hidden or not.
        setStepIndex();
        stepSets = new StepSet[maxStep = steps.size()];
        for (int i = 0; i < maxStep; i++) {
            stepSets[i] = new StepSet();
            steps.get(i).addOnPropertyChangedCallback(callback);
        }

        referenceViews = new View[maxStep];
        itemViews = new View[maxStep];
        texts = new TextView[maxStep];
        // Each strip is built in full before the next, because all three share the referenceViews
        // and itemViews arrays.
        setView(textGroup);
        setView(iconGroup);
        setView(stepGroup);
    }

    // 1-based positions of the visible steps
    private List<Integer> stepNumbers = new ArrayList<>();

    /**
     * Rebuilds stepNumbers from each step's current visibility. Only exactly VISIBLE counts, so
     * INVISIBLE steps are skipped just like GONE ones.
     */
    private void setStepIndex() {
        stepNumbers.clear();

        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getVisible() == View.VISIBLE)
                stepNumbers.add(i + 1);
        }
    }

    /**
     * Creates one icon per step showing its active icon. It stores the icon strip's slot views
     * before the next strip overwrites referenceViews.
     */
    private void addIconView() {
        for (int i = 0; i < maxStep; i++) {
            AppCompatImageView icon = new AppCompatImageView(getContext());
            icon.setId(View.generateViewId());
            icon.setImageResource(steps.get(i).iconId);
            icon.setLayoutParams(getLayoutParam(ViewType.ITEM));

            stepSets[i].icon = icon;
            this.itemViews[i] = icon;
            iconGroup.addView(icon);
            stepSets[i].iconRef = referenceViews[i];
        }
    }

    /**
     * Order matters within a strip: slots first because the add methods read them, then items,
     * then constraints, which read both arrays. Each strip gets a fresh ConstraintSet.
     */
    private void setView(ConstraintLayout parent) {
        ConstraintSet constraintSet = new ConstraintSet();
        addReferenceView(parent);
        if (parent == textGroup)
            addTextView();
        else if (parent == stepGroup)
            addStepView();
        else if (parent == iconGroup)
            addIconView();
        setConstraint(parent, constraintSet);
    }

    /**
     * Points start with a fixed drawable and lines start white until setStepNumber restyles them.
     * Line i joins point i to point i + 1 and is stored on stepSets[i + 1]. The line array has one
     * slot fewer than the steps, so at least one step is needed.
     */
    private void addStepView() {
        lineViews = new View[maxStep - 1];
        for (int i = 0; i < maxStep; i++) {
            ImageView point = new ImageView(getContext());
            point.setId(View.generateViewId());
            point.setImageResource(R.drawable.ic_step_active_ircolor);
            point.setVisibility(View.VISIBLE);
            stepSets[i].point = point;
            itemViews[i] = point;
            stepGroup.addView(point);
            stepSets[i].pointRef = referenceViews[i];
        }

        for (int i = 0; i < lineViews.length; i++) {
            View line = new View(getContext());
            line.setId(View.generateViewId());
            line.setLayoutParams(getLayoutParam(ViewType.LINE));
            line.setBackgroundColor(getContext().getColor(R.color.white));
            lineViews[i] = line;
            stepSets[i + 1].line = line;
            stepGroup.addView(line);
        }
    }

    /**
     * clone first copies the strip's current constraints, including those of the edge spaces,
     * before links are added and applyTo writes them back. The first slot hangs off the left
     * space, the last off the right space, and middle slots link to their neighbours. Each item is
     * centered horizontally on its slot. Items other than TextViews are also tied top and bottom
     * so they sit vertically centered, while labels hang from the top only.
     */
    private void setConstraint(ConstraintLayout parent, ConstraintSet constraintSet) {
        constraintSet.clone(parent);

        // With a single step only the first branch runs, so that slot is anchored on the left
        // alone.
        for (int i = 0, last = maxStep - 1; i < maxStep; i++) {
            if (i == 0) {
                if (parent == iconGroup) {
                    constraintSet.connect(iconLeftSpace.getId(), ConstraintSet.START, PARENT_ID, ConstraintSet.START);
                    constraintSet.connect(iconLeftSpace.getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(iconLeftSpace.getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM);

                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.START, iconLeftSpace.getId(), ConstraintSet.END, 0);
                } else if (parent == stepGroup) {
                    constraintSet.connect(stepLeftSpace.getId(), ConstraintSet.START, PARENT_ID, ConstraintSet.START);
                    constraintSet.connect(stepLeftSpace.getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(stepLeftSpace.getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM);

                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.START, stepLeftSpace.getId(), ConstraintSet.END, 0);
                } else if (parent == textGroup) {
                    constraintSet.connect(textLeftSpace.getId(), ConstraintSet.START, PARENT_ID, ConstraintSet.START);
                    constraintSet.connect(textLeftSpace.getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(textLeftSpace.getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM);

                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.START, textLeftSpace.getId(), ConstraintSet.END, 0);
                }
            } else if (i == last) {
                if (parent == iconGroup) {
                    constraintSet.connect(iconRightSpace.getId(), ConstraintSet.END, PARENT_ID, ConstraintSet.END);
                    constraintSet.connect(iconRightSpace.getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(iconRightSpace.getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM);

                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.END, iconRightSpace.getId(), ConstraintSet.START, 0);
                } else if (parent == stepGroup) {
                    constraintSet.connect(stepRightSpace.getId(), ConstraintSet.END, PARENT_ID, ConstraintSet.END);
                    constraintSet.connect(stepRightSpace.getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(stepRightSpace.getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM);

                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.END, stepRightSpace.getId(), ConstraintSet.START, 0);
                } else if (parent == textGroup) {
                    constraintSet.connect(textRightSpace.getId(), ConstraintSet.END, PARENT_ID, ConstraintSet.END);
                    constraintSet.connect(textRightSpace.getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(textRightSpace.getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM);

                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM, 0);
                    constraintSet.connect(referenceViews[i].getId(), ConstraintSet.END, textRightSpace.getId(), ConstraintSet.START, 0);
                }
            } else {
                // Middle slots are tied to the top, while the end slots are tied to the bottom.
                constraintSet.connect(referenceViews[i].getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP, 0);
                constraintSet.connect(referenceViews[i].getId(), ConstraintSet.END, referenceViews[i + 1].getId(), ConstraintSet.START, 0);
                constraintSet.connect(referenceViews[i].getId(), ConstraintSet.START, referenceViews[i - 1].getId(), ConstraintSet.END, 0);
            }

            if (!(this.itemViews[i] instanceof TextView))
                constraintSet.connect(this.itemViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM, 0);

            constraintSet.connect(this.itemViews[i].getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP, 0);
            constraintSet.connect(this.itemViews[i].getId(), ConstraintSet.START, referenceViews[i].getId(), ConstraintSet.START, 0);
            constraintSet.connect(this.itemViews[i].getId(), ConstraintSet.END, referenceViews[i].getId(), ConstraintSet.END, 0);
        }

        // Lines have zero width in their layout params, so these start and end links stretch each
        // one across the gap between two points.
        if (parent == stepGroup) {
            for (int i = 0; i < lineViews.length; i++) {
                constraintSet.connect(lineViews[i].getId(), ConstraintSet.TOP, PARENT_ID, ConstraintSet.TOP);
                constraintSet.connect(lineViews[i].getId(), ConstraintSet.BOTTOM, PARENT_ID, ConstraintSet.BOTTOM);
                constraintSet.connect(lineViews[i].getId(), ConstraintSet.START, itemViews[i].getId(), ConstraintSet.END);
                constraintSet.connect(lineViews[i].getId(), ConstraintSet.END, itemViews[i + 1].getId(), ConstraintSet.START);
            }
        }
        constraintSet.applyTo(parent);
    }

    /**
     * Any value equal to TH ignoring case picks the Thai texts, and every other value picks
     * English. For each step a set string wins over its resource id. It needs setupStep to have
     * run, since texts is created there. The value is stored so the callback can re-run this with
     * the same language.
     */
    public void setLanguage(String lang) {
        for (int i = 0; i < steps.size(); i++) {
            if (lang.equalsIgnoreCase("TH")) {
                if (steps.get(i).textStepTH != null)
                    texts[i].setText(steps.get(i).textStepTH);
                else
                    texts[i].setText(steps.get(i).resTextTH);
            } else {
                if (steps.get(i).textStepEN != null)
                    texts[i].setText(steps.get(i).textStepEN);
                else
                    texts[i].setText(steps.get(i).resTextEN);
            }
        }

        this.lang = lang;
    }

    /**
     * Each slot is an invisible image of the same drawable, wrap-content wide and zero high, so
     * every strip gets slots of equal width. This keeps a step's icon, point and label in one
     * column.
     */
    private void addReferenceView(ConstraintLayout parent) {
        for (int i = 0; i < maxStep; i++) {
            ConstraintLayout.LayoutParams param = getLayoutParam(ViewType.REFER);
            ImageView reference = new ImageView(getContext());
            reference.setImageResource(R.drawable.ic_step_empty);
            reference.setVisibility(INVISIBLE);
            reference.setId(View.generateViewId());
            this.referenceViews[i] = reference;
            parent.addView(reference);
            reference.setLayoutParams(param);
        }
    }

    /**
     * Labels stay empty until setLanguage fills them. The text size is in pixels, as read from the
     * attribute, and a font is set only when one was given.
     */
    private void addTextView() {
        for (int i = 0; i < maxStep; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setId(View.generateViewId());
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            if (fontFamilyId > 0)
                textView.setTypeface(ResourcesCompat.getFont(getContext(), fontFamilyId));

            texts[i] = textView;
            this.itemViews[i] = textView;
            textGroup.addView(textView);
            stepSets[i].textRef = referenceViews[i];
        }
    }

    /**
     * A 0 dimension means match constraints in ConstraintLayout, which is how lines stretch
     * between points. Edge spaces are paddingHorizontal wide and lineSize high.
     */
    private ConstraintLayout.LayoutParams getLayoutParam(ViewType viewType) {
        if (viewType == ViewType.REFER)
            return new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        else if (viewType == ViewType.ITEM)
            return new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        else if (viewType == ViewType.LINE)
            return new ConstraintLayout.LayoutParams(0, Math.round(lineSize));
        else
            return new ConstraintLayout.LayoutParams(Math.round(paddingHorizontal), Math.round(lineSize));
    }

    /**
     * Reads the StepView attributes and recycles the array, then finds the three strips and sizes
     * all six edge spaces. Drawable attributes that are absent become 0.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.StepView, 0, 0);
        textColor = a.getColor(R.styleable.StepView_stepTextColor, 0);
        textSize = a.getDimensionPixelSize(R.styleable.StepView_android_textSize, 0);
        activeLineColor = a.getColor(R.styleable.StepView_activeLineColor, 0xffffff);
        inactiveLineColor = a.getColor(R.styleable.StepView_inactiveLineColor, 0xffffff);
        inactivePoint = a.getResourceId(R.styleable.StepView_inactivePoint, 0);
        activePoint = a.getResourceId(R.styleable.StepView_activePoint, 0);
        completePoint = a.getResourceId(R.styleable.StepView_completePoint, 0);
        fontFamilyId = a.getResourceId(R.styleable.StepView_android_fontFamily, 0);
        paddingHorizontal = a.getDimensionPixelSize(R.styleable.StepView_android_paddingHorizontal, 0);
        a.recycle();

        textGroup = findViewById(R.id.parentText);
        stepGroup = findViewById(R.id.parentStep);
        iconGroup = findViewById(R.id.parentIcon);

        iconLeftSpace = findViewById(R.id.iconLeftSpace);
        iconLeftSpace.setLayoutParams(getLayoutParam(ViewType.SPACE));
        iconRightSpace = findViewById(R.id.iconRightSpace);
        iconRightSpace.setLayoutParams(getLayoutParam(ViewType.SPACE));
        stepLeftSpace = findViewById(R.id.stepLeftSpace);
        stepLeftSpace.setLayoutParams(getLayoutParam(ViewType.SPACE));
        stepRightSpace = findViewById(R.id.stepRightSpace);
        stepRightSpace.setLayoutParams(getLayoutParam(ViewType.SPACE));
        textLeftSpace = findViewById(R.id.textLeftSpace);
        textLeftSpace.setLayoutParams(getLayoutParam(ViewType.SPACE));
        textRightSpace = findViewById(R.id.textRightSpace);
        textRightSpace.setLayoutParams(getLayoutParam(ViewType.SPACE));
    }

    /**
     * Full step count right after setupStep, visible count after any visibility change, and 0
     * before setup.
     */
    public int getStepCount() {
        return maxStep;
    }

    /**
     * A step with a nonzero id replaces an earlier step with the same id in place. Id 0, which the
     * four-argument Step constructor leaves, is always appended.
     */
    public void addStep(Step step) {
        if (steps == null)
            steps = new ArrayList<>();

        if (step.id != 0)
            for (int i = 0; i < steps.size(); i++)
                if (steps.get(i).id == step.id) {
                    steps.set(i, step);
                    return;
                }
        steps.add(step);
    }

    public void setupStep(OnStepChange onStepChange) {
        this._listener = onStepChange;
        setStep();
    }

    /**
     * Indexes the full list, hidden steps included, unlike setStepNumber, which counts only
     * visible ones; 1 is the first step.
     */
    public Step getStepByStepNumber(int stepNumber) {
        return steps.get(stepNumber - 1);
    }

    /**
     * Returns the first step with that id, or null when none matches.
     */
    public Step getStepById(int id) {
        Optional<Step> step = steps.stream().filter(x -> x.id == id).findFirst();
        return step.isPresent() ? step.get() : null;
    }

    /**
     * Observable step data. Each setter notifies a data binding property id that the view's shared
     * callback listens for.
     */
    public static class Step extends BaseObservable {

        private int iconId;

        private int inactiveIconId;

        private String textStepTH;
        private String textStepEN;
        private int resTextTH;
        private int resTextEN;

        private int visible = View.VISIBLE;

        private int id;

        /**
         * The id must be positive and both resource ids must be 0 or more. The strings start null,
         * so setLanguage uses the resource ids until a string is set.
         */
        public Step(int id, int activeIconId, int inactiveIconId, int resTextTH, int resTextEN) {
            this(activeIconId, inactiveIconId, null, null);

            if (id <= 0)
                throw new IllegalArgumentException("id must more than 0");
            if (resTextTH < 0)
                throw new IllegalArgumentException("stepTextTH is from 0x00");
            if (resTextEN < 0)
                throw new IllegalArgumentException("stepTextEN is from 0x00");

            this.resTextTH = resTextTH;
            this.resTextEN = resTextEN;
            this.id = id;
        }

        /**
         * Notifies only for the ids whose values actually change.
         */
        public void setIcon(int iconId, int inactiveIconId) {
            if (this.iconId != iconId) {
                this.iconId = iconId;
                notifyPropertyChanged(BR.activeIcon);
            }
            if (this.inactiveIconId != inactiveIconId) {
                this.inactiveIconId = inactiveIconId;
                notifyPropertyChanged(BR.inactiveIconId);
            }
        }

        @Bindable
        public int getActiveIcon() {
            return iconId;
        }

        @Bindable
        public int getInactiveIconId() {
            return inactiveIconId;
        }

        @Bindable
        public int getVisible() {
            return visible;
        }

        @Bindable
        public String getTextTH() {
            return textStepTH;
        }

        @Bindable
        public String getTextEN() {
            return textStepEN;
        }

        /**
         * Setting the same value does nothing, so listeners hear only real changes.
         */
        public void setVisible(int visible) {
            if (visible == this.visible)
                return;

            this.visible = visible;
            notifyPropertyChanged(BR.visible);
        }

        /**
         * Always notifies, even for the same text. A null string makes setLanguage fall back to
         * the resource id.
         */
        public void setTextTH(String textTH) {
            this.textStepTH = textTH;
            notifyPropertyChanged(BR.textTH);
        }

        /**
         * Clearing the string lets the new resource id take effect in setLanguage.
         */
        public void setTextTH(int textTH) {
            this.resTextTH = textTH;
            this.textStepTH = null;
            notifyPropertyChanged(BR.textTH);
        }

        public void setTextEN(int textStepEN) {
            this.resTextEN = textStepEN;
            this.textStepEN = null;
            notifyPropertyChanged(BR.textEN);
        }

        public void setTextEN(String textEN) {
            this.textStepEN = textEN;
            notifyPropertyChanged(BR.textEN);
        }

        /**
         * Leaves id at 0, so addStep always appends such steps rather than replacing one.
         */
        public Step(int iconId, int inactiveIconId, String textTH, String textEN) {
            this.textStepTH = textTH;
            this.textStepEN = textEN;
            this.iconId = iconId;
            this.inactiveIconId = inactiveIconId;
        }

        public Step(int id, int iconId, int inactiveIconId, String textTH, String textEN) {
            this(iconId, inactiveIconId, textTH, textEN);

            if (id <= 0)
                throw new IllegalArgumentException("id must more than 0");
            this.id = id;
        }
    }

    /**
     * previousStep is 0 on the first selection.
     */
    public interface OnStepChange {
        /**
         * @param previousStep previous step number.
         * @param currentStep  current step number.
         **/
        void onChange(int previousStep, int currentStep);
    }
}

package com.lorrario.rundayfree.common.service.gps;

public class MovingAverage {

    int size;
    int count;
    int index;
    float average;
    float[] buffer;

    public MovingAverage(int size) {
        this.size = size;
        buffer = new float[size];
    }

    private void push(float value) {
        buffer[index] = value;
        index += 1;
        if(index >= size) {
            index = 0;
        }
        count += 1;
    }

    private float computeAverage() {
        float sum = 0F;
        for(int i = 0; i < count; i++) {
            sum += buffer[i];
        }
        return sum / count;
    }

    public float update(float value) {
        // Recompute from the buffer until it is full; after that the average only slides.
        if (count < size) {
            push(value);
            average = computeAverage();
        } else {
            // Once the buffer is full, slide the average by replacing the oldest value
            float avg = (average + ((value - buffer[index]) / size));
            // push overwrites buffer[index], so the outgoing value is read first. Example: size 3,
            // average 2, outgoing 1, new 4 gives 2 + (4 - 1) / 3 = 3.
            push(value);
            average = avg;
        }
        return average;
    }

    public void reset() {
        index = 0;
        count = 0;
        average = 0;
        for(int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }
}
